<?xml version="1.0" encoding="UTF-8"?>
<!-- Shows a scan file's XML as text. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

	<xsl:output method="html" encoding="UTF-8"/>

	<xsl:template match="/">
		<html>
			<head>
				<title>Spectrum Scan Source</title>
			</head>
			<body>
				<pre><xsl:apply-templates/></pre>
			</body>
		</html>
	</xsl:template>

	<xsl:template match="processing-instruction()">
		<xsl:text>&lt;?</xsl:text><xsl:value-of select="name()"/><xsl:text> </xsl:text><xsl:value-of select="."/><xsl:text>?&gt;&#10;</xsl:text>
	</xsl:template>

	<xsl:template match="*">
		<xsl:text>&lt;</xsl:text><xsl:value-of select="name()"/>
		<xsl:for-each select="@*">
			<xsl:text> </xsl:text><xsl:value-of select="name()"/><xsl:text>="</xsl:text>
			<xsl:call-template name="escape"><xsl:with-param name="text" select="."/></xsl:call-template>
			<xsl:text>"</xsl:text>
		</xsl:for-each>
		<xsl:choose>
			<xsl:when test="node()">
				<xsl:text>&gt;</xsl:text>
				<xsl:apply-templates/>
				<xsl:text>&lt;/</xsl:text><xsl:value-of select="name()"/><xsl:text>&gt;</xsl:text>
			</xsl:when>
			<xsl:otherwise>
				<xsl:text> /&gt;</xsl:text>
			</xsl:otherwise>
		</xsl:choose>
	</xsl:template>

	<xsl:template match="text()">
		<xsl:call-template name="escape"><xsl:with-param name="text" select="."/></xsl:call-template>
	</xsl:template>

	<!-- Writes the text with &, < and " escaped again, as they are in the file. -->
	<xsl:template name="escape">
		<xsl:param name="text"/>
		<xsl:choose>
			<xsl:when test="contains($text, '&amp;')">
				<xsl:call-template name="escape"><xsl:with-param name="text" select="substring-before($text, '&amp;')"/></xsl:call-template>
				<xsl:text>&amp;amp;</xsl:text>
				<xsl:call-template name="escape"><xsl:with-param name="text" select="substring-after($text, '&amp;')"/></xsl:call-template>
			</xsl:when>
			<xsl:when test="contains($text, '&lt;')">
				<xsl:call-template name="escape"><xsl:with-param name="text" select="substring-before($text, '&lt;')"/></xsl:call-template>
				<xsl:text>&amp;lt;</xsl:text>
				<xsl:call-template name="escape"><xsl:with-param name="text" select="substring-after($text, '&lt;')"/></xsl:call-template>
			</xsl:when>
			<xsl:when test="contains($text, '&quot;')">
				<xsl:call-template name="escape"><xsl:with-param name="text" select="substring-before($text, '&quot;')"/></xsl:call-template>
				<xsl:text>&amp;quot;</xsl:text>
				<xsl:call-template name="escape"><xsl:with-param name="text" select="substring-after($text, '&quot;')"/></xsl:call-template>
			</xsl:when>
			<xsl:otherwise>
				<xsl:value-of select="$text"/>
			</xsl:otherwise>
		</xsl:choose>
	</xsl:template>

</xsl:stylesheet>
