<?xml version="1.0" encoding="UTF-8"?>
<!-- Shows a scan file in a browser: its parameters, then a table of its readings. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

	<xsl:output method="html" encoding="UTF-8"/>

	<xsl:template match="/SpectrumScan">
		<html>
			<head>
				<title>Spectrum Scan</title>
			</head>
			<body>
				<xsl:apply-templates select="ScanParameters"/>
				<h2>Readings</h2>
				<table border="1">
					<tr><th>Time</th><th>Scan Number</th><th>Frequency (MHz)</th><th>Signal Strength</th></tr>
					<xsl:for-each select="SpectrumScanData/SpectrumData">
						<tr><td><xsl:value-of select="@Time"/></td><td><xsl:value-of select="@ScanNumber"/></td><td><xsl:value-of select="@Frequency"/></td><td><xsl:value-of select="@SignalStrength"/></td></tr>
					</xsl:for-each>
				</table>
			</body>
		</html>
	</xsl:template>

	<!-- Each receiver writes its own attributes, so they are listed as they come. -->
	<xsl:template match="ScanParameters">
		<h1>Spectrum Scan</h1>
		<table>
			<tr><th align="left">Location</th><td><xsl:value-of select="Location/@Name"/> (longitude <xsl:value-of select="Location/@Longitude"/>, latitude <xsl:value-of select="Location/@Latitude"/>)</td></tr>
			<tr><th align="left">Operator</th><td><xsl:value-of select="Operator/@Name"/></td></tr>
			<xsl:for-each select="SignalPath/*">
				<tr><th align="left"><xsl:value-of select="name()"/></th><td><xsl:value-of select="@Name | @Value"/></td></tr>
			</xsl:for-each>
			<xsl:for-each select="Receiver/@*">
				<tr><th align="left">Receiver <xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr>
			</xsl:for-each>
			<xsl:for-each select="Scan/@*">
				<tr><th align="left"><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr>
			</xsl:for-each>
			<xsl:for-each select="Scan/*">
				<tr><th align="left"><xsl:value-of select="name()"/></th><td><xsl:value-of select="@Value"/></td></tr>
			</xsl:for-each>
			<tr><th align="left">Notes</th><td><xsl:value-of select="Notes"/></td></tr>
		</table>
	</xsl:template>

</xsl:stylesheet>
